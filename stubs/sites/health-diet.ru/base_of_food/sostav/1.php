<html><head><meta charset="utf-8"><title>Яблоко</title></head><body>
<h4>Химический состав продукта <u>"Яблоко"</u></h4>
<span class="nutrition"><span class="type">Калорийность</span> <span class="value">47</span> кКал</span>
<span class="nutrition"><span class="type">Белки</span> <span class="value">0.4</span> г</span>
<span class="nutrition"><span class="type">Жиры</span> <span class="value">0.4</span> г</span>
<span class="nutrition"><span class="type">Углеводы</span> <span class="value">9.8</span> г</span>
<span class="nutrition"><span class="type">Витамин C</span> <span class="value">10</span> мг</span>
<span class="nutrition"><span class="type">Калий</span> <span class="value">278</span> мг</span>
<span class="nutrition"><span class="type">Железо</span> <span class="value">2.2</span> мг</span>
<span class="nutrition"><span class="type">Неизвестное</span> <span class="value">1</span> г</span>
</body></html>
